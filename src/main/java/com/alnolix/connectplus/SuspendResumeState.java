/*
 * Holds the state of a suspended SuspendingWorker.doWork call; invokeSuspend stores the resumed
 * result, sets label's sign bit through Integer.MIN_VALUE, then calls doWork again with this
 * object.
 */
package com.alnolix.connectplus;

public final class SuspendResumeState extends l90 {
    public Object result;
    public int label;
    public final SuspendingWorker owner;
    public Object stateHolder;
    public ChannelState channelState;

    public SuspendResumeState(final SuspendingWorker suspendingWorker, final k90 continuation) {
        super(continuation);
        this.owner = suspendingWorker;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.doWork(this);
    }
}
