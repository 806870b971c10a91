/*
 * The first call to invokeSuspend checks the incoming result, verifies the block and returns
 * whatever block.invoke(receiver, this) gives, passing itself as the continuation. The second call
 * checks the resumed result and returns it. Any later call logs an error and returns null.
 */
package app.core;

// Suspend lambda that hands its receiver to the wrapped block
public final class CoroutineLambda extends CoroutineFrame {
    // 0 = not started, 1 = waiting for the block's result, 2 = completed
    public int step;
    public final SuspendInvoker block;
    public final Resumable      receiver;

    public CoroutineLambda(
            Resumable      completion,
            CoroutineScopeDelegate scope,
            SuspendInvoker block,
            Resumable      receiver) {
        // The superclass receives the completion to resume and the scope delegate.
        super(completion, scope);
        this.block    = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (step == 0) {
            step = 1;
            CoroutineLauncher.checkResult(result);
            LambdaChecks.verify(block);
            return block.invoke(receiver, this);
        }
        switch (step) {
            case 1:
                step = 2;
                CoroutineLauncher.checkResult(result);
                return result;
            default:
                Logger2.error("This coroutine had already completed");
                return null;
        }
    }
}
