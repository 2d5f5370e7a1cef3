package com.selmetix;

/**
 * Interpolator IDs, type byte 0x05. Load them with AnimationUtils.loadInterpolator.
 */
public final class R$interpolator {
        public static final int fast_out_linear_in = 0x7f050000;

        public R$interpolator() {
        }
    }
