package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewHelper {
    public static final ReviewHelper INSTANCE;

    private static void onReviewFlowFinished(Context context, g8.a_2 manager, j8.d_2 task) {
        sb.n_2.f(manager, "$manager");
        sb.n_2.f(task, "task");
        com.google.android.play.core.review.ReviewInfo reviewInfo;
        if (task.g())
        {
            // We can get the ReviewInfo object
            Object result = task.e();
            sb.n_2.e(result, "task.result");
            reviewInfo = (com.google.android.play.core.review.ReviewInfo) result;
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

    private void launchReviewFlow(Context context, g8.a_2 manager, ReviewInfo reviewInfo) {
        // Start the in-app review flow.
        Object contextObject = context;
        Activity activity = (Activity) contextObject;
        sb.n_2.c(activity);
        Activity hostActivity = activity;
        j8.d_2 launchTask = manager.a(hostActivity, reviewInfo);
        sb.n_2.e(launchTask, "manager.launchReviewFlow\u2026)!!, reviewInfo\n        )");
        j8.d_2 flow = launchTask;
        flow.a(task -> onFlowComplete(task));
    }

    public final void requestReview(Context context) {
        sb.n_2.c(context);
        g8.a_2 manager = ReviewManagerFactory.create(context);
        sb.n_2.e(manager, "create(context!!)");
        j8.d_2 requestTask = manager.b();
        sb.n_2.e(requestTask, "manager.requestReviewFlow()");
        j8.d_2 request = requestTask;
        request.a(task ->
        {
            // Once we get the ReviewInfo object, we tell the user to leave a review
            onReviewFlowFinished(context, manager, task);
        });
    }

    private static final void onFlowComplete(j8.d_2 task) {
        // Nothing is done once the review flow is over.
    }

    static
    {
        ReviewHelper helper = new ReviewHelper();
        INSTANCE = helper;
    }

    private ReviewHelper() {
    }
}
