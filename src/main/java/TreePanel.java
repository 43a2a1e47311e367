class TreePanel extends javax.swing.JPanel {
    
    final fractaltree owner;
    
    TreePanel(fractaltree owner) {
        this.owner=owner;
    }
    
    protected void paintComponent(java.awt.Graphics g) {
// painting is delegated to the owning tree
        super.paintComponent(g);
        owner.paintComponent(g);
    }
    
}
