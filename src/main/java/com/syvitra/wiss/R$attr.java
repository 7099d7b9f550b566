/*
 * Declares no fields, so it holds no attribute identifiers at all.
 */
package com.syvitra.wiss;

public final class R$attr {
}
