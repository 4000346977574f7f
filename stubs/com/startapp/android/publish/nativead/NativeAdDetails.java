// Stand-in for the StartApp ad service: one native ad. None is ever served here.
package com.startapp.android.publish.nativead;

import android.content.Context;

public interface NativeAdDetails {

	void sendClick(Context context);

	void sendImpression(Context context);
}
