// Stand-in for Google Mobile Ads' MediaContent: a native ad's media (the plain stand-in ad has none).
package com.google.android.gms.ads;

public interface MediaContent {
}
