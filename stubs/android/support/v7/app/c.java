/*
 * Stand-in for the support library's alert dialog, under names that no registry serves: its builder
 * a_2 hands each call that openUsingAdobe makes on to the platform's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {

            builder = new AlertDialog.Builder(context);
        }

        /** The title. */
        public a_2 a(CharSequence title) {

            builder.setTitle(title);
            return this;
        }

        /** Takes nothing, so there is nothing to apply. */
        public a_2 b() {

            return this;
        }

        /** Whether Back closes the dialog. */
        public a_2 a(boolean cancelable) {

            builder.setCancelable(cancelable);
            return this;
        }

        /** The positive button. */
        public a_2 a(int textId, DialogInterface.OnClickListener listener) {

            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** The negative button. */
        public a_2 b(int textId, DialogInterface.OnClickListener listener) {

            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** The built dialog, for the caller to show. */
        public AlertDialog d() {

            return builder.create();
        }
    }
}
