// Stand-in for DataFixerUpper's Type: BlockEntityType.Builder.build takes one (the mod passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
