/*
 * Gson type token letting a JSON array deserialize into List<PoEventSignin>.
 */
package com.alravia.ezoutdoor.core;

import com.google.gson.reflect.TypeToken;
import com.alravia.ezoutdoor.model.PoEventSignin;

import java.util.List;

class PoEventSigninListToken extends TypeToken<List<PoEventSignin>> {
}
