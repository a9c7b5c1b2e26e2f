/*
 * Holds one named, typed URL parameter whose value starts as its default. LogURL.clone copies each
 * parameter through clone, so filling a copy leaves the template's values untouched.
 */
package com.tortaria.logmx.business;

/**
 * One named parameter of a manager URL, such as the host or the path.
 */
public final class LogURLParameter implements Cloneable {

    private final String name;
    private final LogURLParameterType type;
    private final boolean optional;
    private final Object defaultValue;
    private Object value;

    public LogURLParameter(String name, LogURLParameterType type, boolean optional, Object defaultValue) {
        this.name = name;
        this.type = type;
        this.optional = optional;
        this.defaultValue = defaultValue;
        // The value starts at the default, so a parameter that is never set reads as its default.
        this.value = defaultValue;
    }

    public String getName() {
        return name;
    }

    public LogURLParameterType getType() {
        return type;
    }

    public boolean isOptional() {
        return optional;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public LogURLParameter clone() {
        try {
            // Object.clone copies the fields shallowly; a later setValue on the copy does not
            // change this parameter.
            return (LogURLParameter)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
