package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewHelper {
    public static final ReviewHelper INSTANCE;

    private static void onReviewFlowFinished(Context context, ReviewManager manager, Task task) {
        Intrinsics.checkNotNullParameter(manager, "$manager");
        Intrinsics.checkNotNullParameter(task, "task");
        ReviewInfo reviewInfo;
        if (task.isSuccessful())
        {
            // We can get the ReviewInfo object
            Object result = task.getResult();
            Intrinsics.checkNotNullExpressionValue(result, "task.result");
            reviewInfo = (ReviewInfo) result;
            // and launch the review flow.
            INSTANCE.launchReviewFlow(context, manager, reviewInfo);
        } else
        {
            // Otherwise fall back to the store page of the app.
            String marketLink = "market://details?id=" +context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink));
            if (intent.resolveActivity(context.getPackageManager()) != null)
            {
                // An app was found, open the link with it
                ContextCompat.startActivity(context, intent ,null);
            }
        }
    }

    private void launchReviewFlow(Context context, ReviewManager manager, ReviewInfo reviewInfo) {
        // Start the in-app review flow.
        Activity activity = (Activity) context;
        Intrinsics.checkNotNull(activity);
        Task launchTask = manager.launchReviewFlow(activity, reviewInfo);
        Intrinsics.checkNotNullExpressionValue(launchTask, "manager.launchReviewFlow\u2026)!!, reviewInfo\n        )");
        launchTask.addOnCompleteListener(task -> onFlowComplete(task));
    }

    public final void requestReview(Context context) {
        Intrinsics.checkNotNull(context);
        ReviewManager manager = ReviewManagerFactory.create(context);
        Intrinsics.checkNotNullExpressionValue(manager, "create(context!!)");
        Task requestTask = manager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(requestTask, "manager.requestReviewFlow()");
        requestTask.addOnCompleteListener(task ->
        {
            // Once we get the ReviewInfo object, we tell the user to leave a review
            onReviewFlowFinished(context, manager, task);
        });
    }

    private static final void onFlowComplete(Task task) {
        // Nothing is done once the review flow is over.
    }

    static
    {
        INSTANCE = new ReviewHelper();
    }

    private ReviewHelper() {
    }
}
