/*
 * Writes RockStore's store to the static storePath, reading the store when the task runs rather
 * than when it is queued.
 */
package com.tencent.readsdk.shareprefrence;

/**
 * Task that writes store to storePath. save runs on whichever thread executes this task.
 */
class RockStoreSaveTask implements Runnable{
	@Override
	public void run() {
		rockStore.save(RockStore.storePath, rockStore.store);
	}

	final RockStore rockStore;

    RockStoreSaveTask(RockStore rockStore) {
        super();
        this.rockStore = rockStore;
    }
}
