// Stand-in for the StartApp ad service: an ad request, handed to AdEventListener. Serves no ads.
package com.startapp.android.publish;

public class Ad {
}
