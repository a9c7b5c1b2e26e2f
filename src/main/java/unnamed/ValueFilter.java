/*
 * Single test deciding whether a value passes a filter.
 */
package unnamed;

public interface ValueFilter
{
    boolean accept(Object value);


}
