/*
 * Loads data sources and analysis models from a JSON file into the data service, turns the file's
 * schemas into validator inputs and prints each schema's result. The file path is the first
 * argument, and the root object needs the arrays "datasources", "analysismodels" and "schemas".
 * Records are saved before the schemas are built because each schema's datasource and
 * analysismodel ids are then swapped for the stored records. All schemas go to one validator, and
 * its messages are read back schema by schema.
 */
package kd.macc.faf.example;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.macc.faf.helper.FAFAnalysisModelHelper;
import kd.macc.faf.helper.FAFDataSourceConfigHelper;
import kd.macc.faf.system.validate.FAFSyncDataSchemaSaveValidator;

/**
 * Runs the sync data schema save validator on the schemas of a JSON file.
 */
public class SyncDataSchemaExample {

    public static void main(String[] args) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(Path.of(args[0]), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }

        // Saving keys each record by its "id", which toValue makes a Long. These saves must come
        // first or the loads below return null.
        for (JsonElement dataSource : root.getAsJsonArray("datasources")) {
            BusinessDataServiceHelper.save(FAFDataSourceConfigHelper.ENTITY_DATASOURCE, (DynamicObject) toValue(dataSource));
        }
        for (JsonElement model : root.getAsJsonArray("analysismodels")) {
            BusinessDataServiceHelper.save(FAFAnalysisModelHelper.ENTITY_ANALYSISMODEL, (DynamicObject) toValue(model));
        }

        DynamicObjectCollection schemas = (DynamicObjectCollection) toValue(root.getAsJsonArray("schemas"));
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[schemas.size()];
        for (int i = 0; i < dataEntities.length; i++) {
            DynamicObject schema = schemas.get(i);
            // The id is replaced by the loaded record, which is the form the validator is given. A
            // schema without a numeric datasource or analysismodel field fails here, because
            // loadSingle casts the id to Number.
            schema.set("datasource", BusinessDataServiceHelper.loadSingle(schema.get("datasource"), FAFDataSourceConfigHelper.ENTITY_DATASOURCE));
            schema.set("analysismodel", BusinessDataServiceHelper.loadSingle(schema.get("analysismodel"), FAFAnalysisModelHelper.ENTITY_ANALYSISMODEL));
            dataEntities[i] = new ExtendedDataEntity(schema);
        }

        FAFSyncDataSchemaSaveValidator validator = new FAFSyncDataSchemaSaveValidator();
        validator.setDataEntities(dataEntities);
        validator.validate();

        for (ExtendedDataEntity dataEntity : dataEntities) {
            List<String> messages = validator.getErrorMessages(dataEntity);
            // A schema numbered "S1" with no messages prints "S1: passed". Otherwise "S1:" is
            // followed by one indented line per message.
            System.out.println(dataEntity.getValue("number") + (messages.isEmpty() ? ": passed" : ":"));
            for (String message : messages) {
                System.out.println("  " + message);
            }
        }
    }

    /** An object becomes a DynamicObject, an array a DynamicObjectCollection, a whole number a Long. */
    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            DynamicObject dynamicObject = new DynamicObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                dynamicObject.set(field.getKey(), toValue(field.getValue()));
            }
            return dynamicObject;
        }
        if (element.isJsonArray()) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            for (JsonElement row : (JsonArray) element) {
                // Every array element is cast to DynamicObject, so the arrays may hold only
                // objects.
                rows.add((DynamicObject) toValue(row));
            }
            return rows;
        }
        if (element.isJsonNull()) {
            return null;
        }
        // A number is read as a long, and booleans and other primitives become their text.
        return element.getAsJsonPrimitive().isNumber() ? element.getAsLong() : element.getAsString();
    }
}
