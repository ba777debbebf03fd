/*
 * Keeps process-wide registries of ad makers and accessory builders, plus the ad units that are
 * currently loaded. loadPresentable builds a unit from the maker registered under "vendor/adType",
 * stores it under a fresh numeric key and reports that key once loading succeeds. showPresentable
 * later looks the key up and shows the unit, removing it when a "close" event arrives.
 * presentAccessory reads a config map, builds one AccessoryFactory per registered vendor and hands
 * them with their weights to an overlay view. Error results are short code strings, and null means
 * success.
 */
package ads.overlay;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.obvito.lib.flutter.ads.base.AdsLibFlutterPlugin;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public final class AdsManager {

	public static final AdsManager instance = new AdsManager();

	/**
	 * Filled by registerVendor and read by presentAccessory, keyed by vendor name.
	 */
	public final static HashMap<String, Function2<String, Map<?, ?>, AccessoryFactory>> vendorBuilders = new HashMap<>();
	/**
	 * Maps the numeric string keys from loadPresentable to units; entries leave on load failure or
	 * on a "close" event.
	 */
	public static final HashMap<String, AdUnit> adsById = new HashMap<>();

	/**
	 * Optional hook; when unset or returning null, presentAccessory builds a plain AdOverlayView.
	 */
	public static Function1<? super Activity, ? extends AdOverlayView> presenterProvider;

	public static int idCounter;
	/**
	 * Static initialisation takes the first increment, so instanceId is 1 and the first key issued
	 * by loadPresentable is "2".
	 */
	public final static int instanceId = ++idCounter;

	/**
	 * Keyed by "vendor/adType", the same format loadPresentable uses for lookup.
	 */
	public final static HashMap<String, Function2<String, Map<?, ?>, AdUnit>> adMakers = new HashMap<>();

	/**
	 * Returns an error code, or null once show has been called; events are reported through
	 * onEvent.
	 */
	public String showPresentable(String nativeID, Function3<? super AdUnit, ? super String, Object, Unit> onEvent) {
		Activity context = AdsLibFlutterPlugin.Companion.getActivity();
		if (context == null) {
			return "container_not_attached";
		}
		AdUnit ad = adsById.get(nativeID);
		if (ad == null) {
			return "not_found";
		}
		ad.show(context, new Function3<AdUnit, String, Object, Unit>() {
			public Unit invoke(AdUnit ad, String event, Object data) {
				Intrinsics.checkNotNullParameter(ad, "ad");
				Intrinsics.checkNotNullParameter(event, "event");
				// After removal, a later showPresentable with the same key returns "not_found".
				if (Intrinsics.areEqual(event, "close")) {
					adsById.remove(nativeID);
				}
				Log.d("ads_lib_flutter", "showPresentable: event[" + nativeID + "] " + event + "(" + data + ")");
				onEvent.invoke(ad, event, data);
				return Unit.INSTANCE;
			}
		});
		return null;
	}

	/**
	 * Errors reach onFailure as "container_not_attached" or "not_found" before any unit is made,
	 * or as the unit's own failure reason.
	 */
	public void loadPresentable(final String vendor, final String adType, final String unitID, final Map<?, ?> rawData, final Function1<? super String, Unit> onReceive, final Function1<Object, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(unitID, "unitID");
        Intrinsics.checkNotNullParameter(rawData, "rawData");
        Intrinsics.checkNotNullParameter(onReceive, "onReceive");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
		Activity context = AdsLibFlutterPlugin.Companion.getActivity();
		if (context == null) {
			onFailure.invoke("container_not_attached");
			return;
		}
		// For example vendor "v" and adType "banner" give "v/banner", matching registerAdMaker.
		final String adKey = vendor + "/" + adType;
		Function2<String, Map<?, ?>, AdUnit> maker = adMakers.get(adKey);
		if (maker == null) {
			onFailure.invoke("not_found");
			return;
		}

		String instanceKey = String.valueOf(++idCounter);
		AdUnit ad = maker.invoke(unitID, rawData);

		// 这里必须要先add到adsById里面, 再执行load, 否则load后不能马上取到
		adsById.put(instanceKey, ad);

		// Whichever of receive or fail fires first wins and fixes the state; later callbacks are
		// only logged. After a receive, a fail neither removes the unit nor calls onFailure.
		final Ref.ObjectRef<String> state = new Ref.ObjectRef<>();
		ad.load(context, new Function0<Unit>() {
			public Unit invoke() {
				Log.d("ads_lib_flutter", "loadPresentable: event[" + adKey + "]receive(was " + state.element + ")");
				if (state.element == null) {
					state.element = "receive";
					onReceive.invoke(instanceKey);
				}
				return Unit.INSTANCE;
			}
		}, new Function1<Object, Unit>() {
			public Unit invoke(Object reason) {
				Log.w("ads_lib_flutter", "loadPresentable: event[" + adKey + "]fail(was " + state.element + ")");
				if (state.element == null) {
					state.element = "fail";
					// A unit that failed to load cannot be found by showPresentable afterwards.
					getAdsById().remove(instanceKey);
					onFailure.invoke(reason);
				}
				return Unit.INSTANCE;
			}
		});
	}

	public static HashMap getAdsById() {
		return adsById;
	}

	public void registerVendor(String vendorName, Function2<? super String, ? super Map<?, ?>, ? extends AccessoryFactory> maker) {
        Intrinsics.checkNotNullParameter(vendorName, "vendorName");
        Intrinsics.checkNotNullParameter(maker, "maker");
		// The cast is unchecked; generics are erased, so there is no check at runtime.
		vendorBuilders.put(vendorName, (Function2<String, Map<?, ?>, AccessoryFactory>) maker);
	}

	public void registerAdMaker(String vendor, String adType, Function2<? super String, ? super Map<?, ?>, ? extends AdUnit> maker) {
        Intrinsics.checkNotNullParameter(vendor, "vendor");
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(maker, "maker");
		String key = vendor + "/" + adType;
		adMakers.put(key, (Function2<String, Map<?, ?>, AdUnit>) maker);
	}

	/**
	 * @param activity activity
	 * @param data     {
	 *                 enable: true|false,
	 *                 vendor: {
	 *                 vendor1: {
	 *                 unit_id: "xxx",
	 *                 weight: 0,
	 *                 },
	 *                 vendor2: {
	 *                 unit_id: "xxx",
	 *                 weight: 0
	 *                 }
	 *                 },
	 *                 countdown_format: "String",
	 *                 countdown_seconds: int,
	 *                 min_present_duration: int
	 *                 }
	 * @return string 说明失败原因
	 */
	public String presentAccessory(Activity activity, Map<?, ?> data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(data, "data");
		// A "vendor" value that is not a Map is treated the same as a missing one.
		Map vendors = null;
		if (data.get("vendor") instanceof Map) {
			vendors = (Map) data.get("vendor");
		}
		if (vendors == null || vendors.isEmpty()) {
			return "no_vendor";
		}

		HashMap<String, AccessoryFactory> accessoryFacs = new HashMap<>();
		HashMap<String, Integer> vendorWeights = new HashMap<>();
		for (Object _entry : vendors.entrySet()) {
			Map.Entry entry = (Map.Entry) _entry;
			// 检查是否允许显示, 如果enable为false, 略过
			if (Intrinsics.areEqual(data.get("enable") instanceof Boolean ? (Boolean) data.get("enable") : null, Boolean.FALSE)) {
				continue;
			}
			String vendorName = entry.getKey() instanceof String ? (String) entry.getKey() : null;
			if (vendorName == null) {
				continue;
			}
			Map vendorData = entry.getValue() instanceof Map ? (Map) entry.getValue() : null;
			if (vendorData == null) {
				continue;
			}
			String unitId = vendorData.get("unit_id") instanceof String ? (String) vendorData.get("unit_id") : null;
			if (unitId == null) {
				continue;
			}

			Function2<String, Map<?, ?>, AccessoryFactory> builder = vendorBuilders.get(vendorName);
			if (builder != null) {
				// Only an Integer weight is used; any other type, such as a Long or Double, gives
				// weight 0.
				int weight = vendorData.get("weight") instanceof Integer ? (Integer) vendorData.get("weight") : 0;
				AccessoryFactory fac = builder.invoke(unitId, vendorData);
				accessoryFacs.put(vendorName, fac);
				vendorWeights.put(vendorName, weight);
			}
		}
		// Reached when no vendor entry was valid and had a registered builder.
		if (accessoryFacs.isEmpty()) {
			return "no_builder";
		}

		AdOverlayView presenter = null;
		if (presenterProvider != null) {
			presenter = presenterProvider.invoke(activity);
		}
		if (presenter == null) {
			presenter = new AdOverlayView(activity);
		}
		// Set even when absent, so a missing format replaces any earlier one with null.
		presenter.setCountdownFormat(data.get("countdown_format") instanceof String ? (String) data.get("countdown_format") : null);
		// Seconds and duration are applied only when they are Integers; otherwise the presenter
		// keeps its own values.
		Number seconds = data.get("countdown_seconds") instanceof Integer ? (Integer) data.get("countdown_seconds") : null;
		if (seconds != null) {
			presenter.setCountdownSeconds(seconds.intValue());
		}
		Number milliseconds = data.get("min_present_duration") instanceof Integer ? (Integer) data.get("min_present_duration") : null;
		if (milliseconds != null) {
			presenter.setMinPresentDuration(milliseconds.intValue());
		}
		presenter.start(accessoryFacs, vendorWeights);

		return null;
	}
}
