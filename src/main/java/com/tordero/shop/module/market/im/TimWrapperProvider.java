/*
 * Empty FileProvider subclass, usable as its own manifest provider entry.
 */
package com.tordero.shop.module.market.im;

import android.support.v4.content.FileProvider;

public class TimWrapperProvider extends FileProvider {
}
