// Stand-in for DataFixerUpper's MapCodec: nothing decodes with it here.
package com.mojang.serialization;

public class MapCodec<A> {
}
