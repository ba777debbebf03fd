/*
 * Contract for a loadable, showable ad unit used by AdsManager.
 */
package ads.overlay;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public interface AdUnit {
    void load(Activity activity, Function0<Unit> onReceive, Function1<Object, Unit> onFail);
    /**
     * onEvent receives the unit, an event name and its data; AdsManager treats the event "close"
     * as the end of the unit's life.
     */
    void show(Activity activity, Function3<? super AdUnit, ? super String, Object, Unit> onEvent);
}
