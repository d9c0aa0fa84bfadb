// Stand-in for budiyev code-scanner com.budiyev.android.codescanner.DecodeCallback (no Maven registry serves it).
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
