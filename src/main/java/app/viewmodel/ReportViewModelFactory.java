/*
 * Supplies ReportViewModel to a ViewModelProvider, handing each new instance the report repository
 * stored at construction.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.ReportRepository;

public final class ReportViewModelFactory implements ViewModelProvider.Factory {
    private final ReportRepository repository;

    public ReportViewModelFactory(ReportRepository reportRepository) {
        this.repository = reportRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // The requested class must be ReportViewModel or a supertype of it; anything else throws
        // IllegalArgumentException.
        if (cls.isAssignableFrom(ReportViewModel.class)) {
            return new ReportViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
