/*
 * Reads unsigned big-endian values from the start of image data; both throw EndOfInputException
 * when the data ends first.
 */
package reader;

public interface ByteReader {

    short readUnsignedByte() throws EndOfInputException;

    int readUnsignedShort() throws EndOfInputException;
}
