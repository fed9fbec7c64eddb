package com.tencent.readsdk.shareprefrence;

/**
 * Task that writes bootStore to bootStorePath. save runs on whichever thread executes this task.
 */
class RockStore$2 implements Runnable{
	@Override
	public void run() {
		this$0.save(RockStore.bootStorePath, this$0.bootStore);
	}

	final RockStore this$0;

    RockStore$2(RockStore rockstore) {
        super();
        this$0 = rockstore;
    }
}
