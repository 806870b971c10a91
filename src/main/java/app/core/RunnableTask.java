/*
 * Defers a call to one of n0's static methods until run executes, on whichever thread runs it.
 * kind 0 calls b with the target and argument; any other kind calls a.
 */
package app.core;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final String argument;
    public final com.adivery.sdk.n0 target;

    public RunnableTask(com.adivery.sdk.n0 target,String argument,int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:
                com.adivery.sdk.n0.b(target, argument);
                break;
            default:
                com.adivery.sdk.n0.a(target,argument);
                break;
        }
    }
}
