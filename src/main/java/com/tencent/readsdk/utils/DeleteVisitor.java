/*
 * Deletes every file a traversal hands it, except that the traversal's root is kept when afterSave
 * is false.
 */
package com.tencent.readsdk.utils;

import java.io.File;

final class DeleteVisitor extends TimedVisitor {

    final File file;

    final boolean afterSave;

    DeleteVisitor(long thresholdMs, long pauseMs, File f, boolean after) {
        super(thresholdMs, pauseMs);
        file = f;
        afterSave = after;
    }

    @Override
    public void visit(FileTraversal traverser, File object) {
        // The kept root is matched with File.equals, which compares abstract paths.
        if (object.equals(file) && !afterSave) {
            return;
        } else {
            object.delete();
        }
    }
}
