package com.selmetix;

/**
 * Quantity-string IDs, type byte 0x0c. Read them with Resources.getQuantityString(id, count, ...)
 * so that the count picks the plural form. getString takes no count.
 */
public final class R$plurals {
        public static final int NNNtrackstoplaylist = 0x7f0c0001;
        public static final int Nalbums = 0x7f0c0002;
        /**
         * Nsongs is entry 0x0000 although it sorts last by name. IDs here do not follow name
         * order.
         */
        public static final int Nsongs = 0x7f0c0000;

        public R$plurals() {
        }
    }
