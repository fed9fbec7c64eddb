/*
 * Writes RockStore's bootStore to the static bootStorePath, reading both when the task runs rather
 * than when it is made.
 */
package com.tencent.readsdk.shareprefrence;

/**
 * Task that writes bootStore to bootStorePath. save runs on whichever thread executes this task.
 */
class RockStoreBootSaveTask implements Runnable{
	@Override
	public void run() {
		rockStore.save(RockStore.bootStorePath, rockStore.bootStore);
	}

	final RockStore rockStore;

    RockStoreBootSaveTask(RockStore rockStore) {
        super();
        this.rockStore = rockStore;
    }
}
