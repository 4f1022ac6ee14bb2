package android.support.v7.app;

import android.content.Context;

/** Stand-in for the appcompat library's AlertDialog, which no registry here serves: its Builder is the platform's. */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
