package com.tortaria.logmx.business;

/**
 * Program action of an alert. In the parameters, %e stands for the entry and %f for the file.
 */
public final class ProgramAlert implements Cloneable {

    public String program = "";
    public String parameters = "";
    public String executionDirectory = "";

    @Override
    public Object clone() {
        ProgramAlert p = new ProgramAlert();
        p.program = program;
        p.parameters = parameters;
        p.executionDirectory = executionDirectory;
        return p;
    }
}
