// Stand-in for Baidu frontia's Application base class (com.baidu.frontia.FrontiaApplication): the
// push/cloud SDK is not served by any registry; here it is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
