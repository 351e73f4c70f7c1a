// Stand-in for Google app indexing's Thing, which can't be had here: the indexed item's name and URL.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    public final String name;
    public final Uri url;

    private Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    public static final class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
