package com.tencent.readsdk.shareprefrence;

/**
 * Task that writes store to storePath. save runs on whichever thread executes this task.
 */
class RockStore$1 implements Runnable{
	@Override
	public void run() {
		this$0.save(RockStore.storePath, this$0.store);
	}

	final RockStore this$0;

    RockStore$1(RockStore rockstore) {
        super();
        this$0 = rockstore;
    }
}
