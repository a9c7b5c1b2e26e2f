package unnamed;

import com.tortaria.logmx.CommandLine;

/**
 * Base of the console tasks: the command line they run.
 */
public abstract class ConsoleBase {

    protected final CommandLine commandLine;

    protected ConsoleBase(CommandLine commandLine) {
        this.commandLine = commandLine;
    }
}
