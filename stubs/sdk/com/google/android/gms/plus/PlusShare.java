// Stand-in for Google+ sharing of play-services-plus: not served here. getIntent() is a plain
// ACTION_SEND intent to the installed Google+ app with the text and the stream.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static final String PACKAGE = "com.google.android.apps.plus";

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE);

        public Builder(Context context) {
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder addStream(Uri stream) {
            if (stream != null) {
                intent.putExtra(Intent.EXTRA_STREAM, stream);
            }
            return this;
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
