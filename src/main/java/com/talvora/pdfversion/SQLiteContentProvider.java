/*
 * Abstract ContentProvider base that keeps a per-thread Boolean transaction flag.
 */
package com.talvora.pdfversion;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> isTransaction = new ThreadLocal<Boolean>();
}
