package app.session;

import android.util.Log;

 class InterstitialContentCallback extends x4.j_2 {
    final InterstitialLoadCallback outer;

    InterstitialContentCallback(InterstitialLoadCallback outer) {
        super();
        this.outer = outer;
    }


    @Override
    public void a() {

        super.a();
        AdsManager.loadInterstitial(outer.context, outer.listener);
    }

    @Override
    public void b() {
        // Called when fullscreen content is dismissed.
        super.b();
        AdsManager.loadInterstitial(outer.context, outer.listener);
        Log.d(AdsManager.getTag(), "onAdDismissedFullScreenContent: ");

    }

    @Override
    public void e() {
        // Called when fullscreen content is shown.
        super.e();
        Log.d(AdsManager.getTag(), "onAdShowedFullScreenContent: ");
    }
}
