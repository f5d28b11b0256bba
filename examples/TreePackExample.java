/*
 * Builds two in-memory data sets, orders and their items, and links them as master and slave on
 * the order id. It turns the master into a tree and writes that tree twice, once as a DFM pack
 * file and once as XML. It then reads the pack back and walks the rebuilt set. For each order it
 * prints the id and customer, followed by the item rows of that order's first child set.
 */
import java.io.File;
import java.util.List;

import valtelin.data.MemDataSet;
import valtelin.data.MemDataSetRow;
import valtelin.data.MemTreeDataSet;
import valtelin.data.dfm.DfmPack;

/**
 * A caller of valtelin: builds orders with their items as master/detail data sets, makes the tree,
 * writes it as a DFM pack and as tree XML, then reads the pack back and prints its rows.
 */
public class TreePackExample {
	public static void main(String[] args) throws Exception {
		MemDataSet orders = new MemDataSet();
		orders.setName("ORDERS");
		orders.addMetaColumn("id", "int", "java.lang.String", 10, 0);
		orders.addMetaColumn("customer", "str", "java.lang.String", 50, 0);
		orders.buildMetaMap();
		addRow(orders, "1", "Alice");
		addRow(orders, "2", "Bob");

		MemDataSet items = new MemDataSet();
		items.setName("ITEMS");
		items.addMetaColumn("order_id", "int", "java.lang.String", 10, 0);
		items.addMetaColumn("item", "str", "java.lang.String", 50, 0);
		items.buildMetaMap();
		addRow(items, "1", "pen");
		addRow(items, "1", "ink");
		addRow(items, "2", "paper");

		// The slave joins on one key pair, master column id against slave column order_id.
		// initKeyColumns(1) is called before setKeyColumn fills slot 0 of that single key.
		orders.addSlave(items);
		items.initKeyColumns(1);
		items.setKeyColumn(0, "id", "order_id");
		// The master cursor is placed on its first row before createMemTreeDS, the same order the
		// tests use.
		orders.beforeFirst(true);
		orders.next();
		MemTreeDataSet tree = orders.createMemTreeDS(true);

		// Output goes to the folder given as the first argument, or target/example if there is
		// none.
		File dir = new File(args.length > 0 ? args[0] : "target/example");
		String pack = new File(dir, "orders.dfm").getPath();
		DfmPack.saveFile(pack, DfmPack.writeDs(tree));
		MemTreeDataSet.writeToFile(tree, new File(dir, "orders.xml").getPath());

		// getFileContent returns the pack bytes and readDs rebuilds the set from them; each of its
		// rows keeps its child sets in getChildren().
		MemDataSet back = DfmPack.readDs(DfmPack.getFileContent(pack));
		back.beforeFirst();
		while (back.next()) {
			System.out.println(back.getName() + ": " + back.getColValue("id") + " " + back.getColValue("customer"));
			List children = back.getCurRow().getChildren();
			// Only the first child set of each order row is printed.
			MemDataSet child = (MemDataSet) children.get(0);
			for (int i = 0; i < child.getRowCount(); i++) {
				MemDataSetRow row = (MemDataSetRow) child.getRows().get(i);
				System.out.println("  " + child.getName() + ": " + child.getColValue("item", row));
			}
		}
	}

	/**
	 * Adds a row, then fills its two columns in column order.
	 */
	private static void addRow(MemDataSet ds, String a, String b) {
		ds.addRow();
		ds.addColumn(a);
		ds.addColumn(b);
	}
}
