/*
 * The crypto services constraints in force; the default one allows every algorithm and key size.
 */
package base;

public class MirrorResolver {
}
