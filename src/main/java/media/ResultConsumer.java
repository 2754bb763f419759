/*
 * Takes each result a producer hands on.
 */
package media;

public interface ResultConsumer {
    void accept(Object value);
}
