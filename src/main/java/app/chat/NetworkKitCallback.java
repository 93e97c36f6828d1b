/*
 * Empty NetworkKit.Callback subclass passed to NetworkKit.init, adding no behaviour of its own.
 */
package app.chat;

import com.huawei.hms.network.NetworkKit;

public final class NetworkKitCallback extends NetworkKit.Callback {}
