package com.unity3d.scar.adapter.common;

/**
 * Error class for internal errors.
 */
public class b_2 extends m_2 {
    /**
     * Generic constructor for specific error code.
     *
     * @param code    Internal error code.
     * @param message Optional error message.
     * @param params  Optional message template parameters.
     */
    public b_2(c_2 code, final String message, Object... params) {
        super(code, message, params);
    }

    /**
     * Generic constructor for specific error code.
     *
     * @param code Internal error code.
     * @param args Optional error message template parameters.
     */
    public b_2(c_2 code, Object... args) {
        super(code, null, args);
    }

    public static b_2 a(c5.c_2 adPlacement) {
        // The placement's c() value goes into the message and is also the first template
        // parameter.
        final var message = String.format("Cannot show ad that is not loaded for placement %s", adPlacement.c());
        // Parameter order is c(), d(), message, the same as in the c and d factories.
        return new b_2(c_2.AD_NOT_LOADED_ERROR, message,
                new Object[]{adPlacement.c(), adPlacement.d(), message});
    }

    public static b_2 b(String message) {
        // No template parameters.
        return new b_2(c_2.SCAR_UNSUPPORTED, message ,new Object[0]);
    }

    public static b_2 c(c5.c_2 adPlacement, String message) {
        return new b_2(c_2.INTERNAL_LOAD_ERROR, message ,new Object[]{adPlacement.c(),adPlacement.d(), message});
    }

    public static b_2 d(c5.c_2 adPlacement, String message) {
        return new b_2(c_2.INTERNAL_SHOW_ERROR, message ,new Object[]{adPlacement.c(), adPlacement.d(), message });
    }

    public static b_2 e(String message) {
        // The message is both the text and the only template parameter.
        return new b_2(c_2.INTERNAL_SIGNALS_ERROR, message ,new Object[]{message});
    }

    /**
     * k_2.e uses this when no ad is stored for the placement id.
     */
    public static b_2 f(String placementId, String adUnitId, String message) {
        return new b_2(c_2.NO_AD_ERROR, message ,new Object[]{placementId, adUnitId, message});
    }

    /**
     * @return Error domain name
     */
    @Override
    public String getDomain() {
        return "GMA";
    }
}
