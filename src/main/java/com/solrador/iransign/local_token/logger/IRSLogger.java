/*
 * Appends timestamped, tagged lines to a text file in the app's private files directory, reads the
 * whole file back, and deletes it. One shared logger comes from Companion.getInstance, which does
 * a double-checked lock over the volatile INSTANCE and keeps the first caller's Context. Failures
 * are printed and swallowed rather than thrown. The one exception is getLogContents, which returns
 * a fixed error text instead.
 */
package com.solrador.iransign.local_token.logger;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IRSLogger {
    /**
     * A fixed name. appendLog opens it through openFileOutput, while the readers build the same
     * path under getFilesDir, so both reach one file.
     */
    private final String logFileName;
    private final Context context;

    @SuppressLint("StaticFieldLeak")
    private static volatile IRSLogger INSTANCE = null;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final IRSLogger getINSTANCE() {
            return IRSLogger.INSTANCE;
        }

        public final IRSLogger getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            IRSLogger instance = IRSLogger.Companion.getINSTANCE();
            if (instance == null) {
                IRSLogger irsLogger;
                synchronized (this) {
                    // The new instance is published in INSTANCE before it is returned, so later
                    // calls hand back the same logger; a call that waited here takes that one.
                    irsLogger = IRSLogger.Companion.getINSTANCE();
                    if (irsLogger == null) {
                        irsLogger = new IRSLogger(context);
                        IRSLogger.Companion.setINSTANCE(irsLogger);
                    }
                }
                return irsLogger;
            }
            return instance;
        }

        public final void setINSTANCE(IRSLogger iRSLogger) {
            IRSLogger.INSTANCE = iRSLogger;
        }
    }

    public IRSLogger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.logFileName = "appLog.txt";
        this.context = context;
    }

    private final File getLogFile() {
        return new File(this.context.getFilesDir(), this.logFileName);
    }

    public final void appendLog(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");

        // Each entry is one line: the local time, then the tag in parentheses, then the message.
        // Tag "Db" with message "saved" gives "<time>: (Db) saved" plus a newline.
        String logMessage = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + ": (" + tag + ") " + message) + '\n';

        FileOutputStream out;
        try {
            // MODE_APPEND creates the file when it is absent and writes at its end otherwise. If
            // opening fails, the entry is dropped.
            out = this.context.openFileOutput(this.logFileName, Context.MODE_APPEND);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            byte[] bytes = logMessage.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            out.write(bytes);
        } catch (Throwable th) {
            // closeFinally closes the stream and attaches any close failure to th as suppressed,
            // then th is rethrown so the catch below prints it. Only Exception is caught there, so
            // an Error escapes.
            try {
                CloseableKt.closeFinally(out, th);
                throw th;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            CloseableKt.closeFinally(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final String getLogContents() {
        try {
            return FilesKt.readText(getLogFile(), Charsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            // This text is also returned when the file does not exist, since readText throws then,
            // so callers get it instead of an empty log.
            return "Error reading log file";
        }
    }


    public final void truncateLog() {
        try {
            if (getLogFile().exists()) {
                // Deletes the whole file rather than emptying it, and the next appendLog recreates
                // it. The result of delete is not checked.
                getLogFile().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
