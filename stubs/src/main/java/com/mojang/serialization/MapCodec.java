// Stand-in for DataFixerUpper's MapCodec: the mod only hands one to the game, which never decodes with it here.
package com.mojang.serialization;

public class MapCodec<A> {
}
