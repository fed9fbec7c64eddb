package com.tencent.readsdk.utils;

import java.io.File;

final class DeleteVisitor extends TimedVisitor {

    final File file;

    final boolean afterSave;

    DeleteVisitor(long interval, long delay, File f, boolean after) {
        super(interval, delay);
        file = f;
        afterSave = after;
    }

    @Override
    public void visit(FileTraversal traverser, File object) {
        if (object.equals(file) && !afterSave) {
            return;
        } else {
            object.delete();
        }
    }
}
