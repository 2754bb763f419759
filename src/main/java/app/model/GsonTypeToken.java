/*
 * An empty raw subclass of Gson's TypeToken that adds no members of its own.
 */
package app.model;

import com.google.gson.reflect.TypeToken;

public final class GsonTypeToken extends TypeToken {
}
