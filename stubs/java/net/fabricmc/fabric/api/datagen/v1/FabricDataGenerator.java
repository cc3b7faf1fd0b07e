// Stand-in for Fabric API's data generator handed to "fabric-datagen" entrypoints; no data is generated here.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
