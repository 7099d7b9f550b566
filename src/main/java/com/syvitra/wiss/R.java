package com.syvitra.wiss;

public final class R {
}
