package com.selmetix;

public final class R {
}
