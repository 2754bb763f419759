package app.io;

import java.io.OutputStream;

/**
 * 输出流基类
 */
public abstract class BaseOutputStream extends OutputStream {
}
