// Stand-in for MVVMHabit's BindingCommand (not served): a command a layout binds to a view event;
// it wraps an RxJava 1 Action0 (no argument) or Action1 (the event's value).
package me.goldze.mvvmhabit.binding.command;

import rx.functions.Action0;
import rx.functions.Action1;

public class BindingCommand<T> {

    private Action0 execute0;
    private Action1<T> execute1;

    public BindingCommand(Action0 execute) {
        this.execute0 = execute;
    }

    public BindingCommand(Action1<T> execute) {
        this.execute1 = execute;
    }

    /** Runs an Action0 command. **/
    public void execute() {
        if (execute0 != null) {
            execute0.call();
        }
    }

    /**
     * Hands the event's value to an Action1 command; an Action0 command has no use for the value
     * and just runs (layouts bind Action0 commands to text changes, for example).
     */
    public void execute(T parameter) {
        if (execute1 != null) {
            execute1.call(parameter);
        } else if (execute0 != null) {
            execute0.call();
        }
    }
}
