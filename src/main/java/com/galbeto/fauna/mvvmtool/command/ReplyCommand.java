package com.galbeto.fauna.mvvmtool.command;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A command that a view runs on a user action: without a value (Action, or a Kotlin lambda) or
 * with the value the view reports (Consumer, e.g. the clicked position or the edited text).
 */
public class ReplyCommand<T> {
    private Action execute0;
    private Consumer<T> execute1;

    public ReplyCommand(Action execute) {
        this.execute0 = execute;
    }

    public ReplyCommand(Function0<Unit> execute) {
        this.execute0 = execute::invoke;
    }

    public ReplyCommand(Consumer<T> execute) {
        this.execute1 = execute;
    }

    /** Runs the command without a value. */
    public void execute() {
        try {
            if (execute0 != null) {
                execute0.run();
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the command with a value; a command without a value just runs. */
    public void execute(T parameter) {
        try {
            if (execute1 != null) {
                execute1.accept(parameter);
            } else {
                execute();
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
