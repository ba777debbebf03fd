package ads.overlay;

import android.app.Activity;

import b5.l_2;
import b5.q_2;

import r4.n_2;

/**
 * AdsManager drops a unit after onFail or a "close" event from show.
 */
public interface AdUnit {
    void load(Activity activity, b5.a_2<n_2> onReceive, l_2<Object, n_2> onFail);
    void show(Activity activity, q_2<? super AdUnit, ? super String, Object, n_2> onEvent);
}
