/*
 * Stand-in for the Tencent app-shell Application base class: a plain android.app.Application.
 */
package com.tencent.tpshell;

import android.app.Application;

public class TPShellApplication extends Application {
}
