package com.dorlarel.application.framework.util;

import android.os.Bundle;
import android.view.View;

public class ViewUtils {
    /**
     * Always returns null, so callers must cope with having no saved state.
     */
    public static Bundle getViewState(View view) {
        return null;
    }
}
